/*
 * Implementers decide how to store themselves, and the store is passed in on each accept call.
 */
package app.telemetry;

/**
 * An item that files itself into the AgentState cache.
 */
public interface Recordable {
    void accept(AgentState store);
}
