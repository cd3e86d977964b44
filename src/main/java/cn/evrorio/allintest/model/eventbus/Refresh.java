/*
 * Carries no data; posting an instance on the EventBus is itself the signal.
 */
package cn.evrorio.allintest.model.eventbus;

public class Refresh {
}
