/*
 * Replays a file of calls against a launched MainActivity. play filters and splits each line. call
 * finds the class by trying the SDK package and then the game package, and picks a public method
 * by name and argument count. After each call the main looper runs for about half a second, so
 * posted work settles before the next line.
 */
package com.minetor.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minetor.ywai.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The Unity host example: does the game's part and no more. It launches MainActivity, reads the
 * calls file named by -Dcalls (one call a line: Class.method, then its arguments, tab-separated),
 * invokes each the way Unity does (static, or on the MainActivity instance), idles the main looper
 * and prints what came back. Run: mvn -B test -Dtest=UnityHost -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Tried in order, so a class name present in both packages resolves to the SDK's. A nested
     * name such as "onekeylogin.OneKeyLogin" also works, because only the last dot splits off the
     * method.
     */
    private static final String[] PACKAGES = {"com.minetor.sdk.", "com.minetor.ywai."};

    @Test
    public void play() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String calls = System.getProperty("calls", "examples/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // A limit of -1 keeps trailing empty fields. "Util.getPhoneBrand" has no arguments,
            // but the same name followed by a tab passes one empty string.
            String[] parts = line.split("\t", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            // The target must contain a dot; without one, substring(0, -1) throws.
            int dot = parts[0].lastIndexOf('.');
            System.out.println("> " + line.replace('\t', ' '));
            Object result = call(main, parts[0].substring(0, dot), parts[0].substring(dot + 1), args);
            if (result != null) {
                System.out.println("< returned " + result);
            }
            // Idles every 20 ms for 500 ms instead of just once, so work posted from other threads
            // during that window also runs.
            for (long until = System.currentTimeMillis() + 500; System.currentTimeMillis() < until; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("UnitySendMessage calls: " + UnityPlayer.messages.size());
    }

    private static Object call(MainActivity main, String className, String name, String[] args) throws Exception {
        Class<?> type = null;
        for (String pkg : PACKAGES) {
            try {
                type = Class.forName(pkg + className);
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (type == null) {
            throw new ClassNotFoundException(className);
        }
        // getMethods lists public methods, inherited ones included. The first method whose name
        // and count match wins, so overloads with the same count are not told apart.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = method.getParameterTypes()[i];
                    // Only int and boolean parameters are converted; any other parameter type gets
                    // the raw string, and a type that is not String then makes invoke throw.
                    // parseBoolean gives false for anything but "true", in any letter case.
                    values[i] = p == int.class ? (Object) Integer.parseInt(args[i])
                            : p == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i];
                }
                // Instance methods are invoked on main, so they must belong to MainActivity or a
                // type it extends.
                return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : main, values);
            }
        }
        throw new NoSuchMethodException(className + "." + name + " with " + args.length + " arguments");
    }
}
