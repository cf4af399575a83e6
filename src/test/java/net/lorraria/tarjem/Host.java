package net.lorraria.tarjem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stand-in server, and waiting for the app's work on other threads. */
class Host {

    /**
     * Starts the stand-in server (stubs/server) in a JVM of its own, unless it runs, with the key
     * store and data that this JVM was given, and waits until it answers.
     */
    static synchronized void startServer() throws Exception {
        if (System.getProperty("stub.pid") == null) {
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                    "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                    "-Dstub.data=" + System.getProperty("stub.data"),
                    "-cp", new File("target/test-classes").getAbsolutePath(), "stub.SyncServer")
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            System.setProperty("stub.pid", String.valueOf(server.pid()));
        }
        until(() -> {
            try (Socket https = new Socket("127.0.0.1", 443)) {
                return true;
            } catch (Exception notYet) {
                return false;
            }
        });
    }

    /** Stops the stand-in server, so that the app's servers can't be reached. */
    static synchronized void stopServer() {
        String pid = System.getProperty("stub.pid");
        if (pid != null) {
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(server -> {
                server.destroy();
                server.onExit().join();
            });
            System.clearProperty("stub.pid");
        }
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** One sends a first launch to First; this marks the app as launched before. */
    static void notFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("firstRun", true).commit();
    }

    /**
     * An AsyncTask's background part and the app's own threads run on real threads: idles the
     * main looper, where their results are posted, until the condition holds (10 s at most).
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Waits until every AsyncTask has run, with its onPostExecute, and then a little longer for
     * threads that those may have started.
     */
    static void finishTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
