package cn.evrorio.allintest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.PrefsUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.StandInServer;

/**
 * The tests' shared driver, beside AppLauncher's start, settle and visible texts: a server stand-in
 * with the app pointed at it, the zc API called as the app calls it, a user signed in as login leaves
 * one, and the screens the app opens, clicked as a user clicks them.
 */
final class Driver {
    /** RetrofitClients keeps the first base URL it reads, so every server of the run takes one port. */
    private static int port;

    /**
     * Static helpers only; never instantiated.
     */
    private Driver() {
    }

    /**
     * A new server stand-in (empty state) on the run's port, the app's settings pointing at it, and the
     * app's folder of downloads and logs emptied (AppConfig.rootDir is fixed for the whole run).
     */
    static StandInServer serve() throws Exception {
        // Reverse order deletes children before their folders; rootDir itself goes too, so callers
        // recreate it.
        if (new File(AppConfig.rootDir).exists()) {
            try (Stream<Path> files = Files.walk(Paths.get(AppConfig.rootDir))) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // The first call passes the initial port of 0; the port the server then gets is kept for
        // every later server.
        StandInServer server = new StandInServer().start(port);
        port = server.getPort();
        // All four services the app reads from system properties point at the same server.
        for (String role : new String[] {"zc", "fs", "sms", "telemetry"}) {
            System.setProperty("allintest." + role, server.baseUrl());
        }
        return server;
    }

    /** The zc answer to mod/func for a JSON body. */
    static JsonObject call(String mod, String func, String body) throws Exception {
        // The API picks the handler by the mod and func query parameters and takes the JSON body
        // by POST.
        HttpURLConnection http = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + port + "/app/?mod=" + mod + "&func=" + func).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** Registers a user at the server and stores its session as login does; returns the sid. */
    static String signIn(String email, String mobile, String pwd) throws Exception {
        // Registration returns the session's sid and uid, which are stored under the same pref
        // keys login uses.
        JsonObject data = call("account", "register",
                "{\"email\":\"" + email + "\",\"mobile\":\"" + mobile + "\",\"pwd\":\"" + pwd + "\"}")
                .getAsJsonObject("data");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "Token", data.get("sid").getAsString());
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "Uid", data.get("uid").getAsString());
        return data.get("sid").getAsString();
    }

    /** Opens the screen an intent names, as the system would, and lets it settle. */
    static Activity open(Intent intent) throws Exception {
        // AppLauncher's output goes to a stream that is discarded.
        return AppLauncher.open(intent, new PrintStream(new ByteArrayOutputStream()));
    }

    /** Opens the next screen the activity started (null when it started none). */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Consumes the started intent, so a second call sees the one after it.
        return intent == null ? null : open(intent);
    }

    /** Clicks the view as a user does and lets the app settle. */
    static void click(View view) throws Exception {
        view.performClick();
        // Settling after each click lets the app's background work and posted UI updates finish
        // before the next step.
        AppLauncher.settle();
    }

    /** Clicks the shown clickable view under root that shows text. */
    static void click(View root, String text) throws Exception {
        // Only views with click listeners match, so a label showing the same text is not picked.
        click(find(root, text, true));
    }

    static void click(Activity screen, String text) throws Exception {
        click(screen.getWindow().getDecorView(), text);
    }

    /** The shown view under root whose text (or, for an empty field, hint) is text. */
    static TextView text(View root, String text) {
        return find(root, text, false);
    }

    static TextView text(Activity screen, String text) {
        return text(screen.getWindow().getDecorView(), text);
    }

    private static TextView find(View root, String text, boolean clickable) {
        TextView found = search(root, text, clickable);
        if (found == null) {
            // Fails the test with the missing text instead of returning null.
            fail("no view shows \"" + text + "\"");
        }
        return found;
    }

    private static TextView search(View view, String text, boolean clickable) {
        // A view that is not shown hides its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        // A match needs equal text or equal hint, and a click listener only when clickable is
        // asked for.
        if (view instanceof TextView && (!clickable || view.hasOnClickListeners())
                && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        // Depth first in child order: the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = search(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The system's part of installing pkg: the package, with a launcher activity, and the package-added broadcast. */
    static void installed(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.processName = pkg;
        // Registers the package with the shadow package manager, with its process named after the
        // package.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".MainActivity";
        // Gives the package a launcher activity, pkg + ".MainActivity", so the app's launch intent
        // for it resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        // The package-added broadcast lets receivers react; idling the main looper delivers it at
        // once.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system's restart of a started service whose process it killed: a new instance, started again with
     * its last intent when its start answered START_REDELIVER_INTENT, with no intent when it answered START_STICKY.
     */
    static <S extends Service> ServiceController<S> restartKilled(Class<S> type, Intent last, int answered) {
        // A new instance, as the system creates after the kill, built with the last intent.
        ServiceController<S> again = Robolectric.buildService(type, last).create();
        // Any answer other than START_REDELIVER_INTENT restarts with a null intent.
        again.get().onStartCommand(answered == Service.START_REDELIVER_INTENT ? last : null, 0, 1);
        return again;
    }

    /** The texts of the TextViews under view, in layout order, shown or not (list rows, pager pages). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Unlike search, hidden views are included, so rows and pages off screen are listed too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
