/*
 * Reaches non-public members through reflection: each method looks the member up by name, forces
 * access, then reads or invokes it, and any failure becomes a logged null. Field reads come in a
 * static form that looks only in the given class, and an instance form that can climb the
 * superclass chain. Method calls always climb. A null answer can't be told apart from a member
 * whose value or result is null.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.UiPathTrace;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods that are not public. A missing or refused member gives null;
 * nothing here throws.
 */
public class ReflectionHelpers {

    /**
     * The value of the static field name declared in c.
     */
    public static Object getDeclaredField(Class c, String name) {
        // A field that exists but isn't static makes f.get(null) throw, which lands in the catch
        // and gives null. Superclasses are not searched.
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            UiPathTrace.debug("getDeclaredField " + name + ": " + e);
            return null;
        }
    }

    /**
     * The value of the field name of o, declared in its class or, with searchSuperclasses, in a
     * superclass.
     */
    public static Object getDeclaredField(Object o, String name, boolean searchSuperclasses) {
        // With searchSuperclasses false, the update sets c to null, so only o's own class is
        // tried. o must not be null.
        for (Class c = o.getClass(); c != null; c = searchSuperclasses ? c.getSuperclass() : null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                UiPathTrace.debug("getDeclaredField " + name + ": " + e);
                return null;
            }
        }
        return null;
    }

    /**
     * Calls the method name declared in o's class or a superclass that takes args.length
     * parameters, and gives its result.
     */
    public static Object callDeclaredMethod(Object o, String name, Object[] args) {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Matches on name and parameter count only. When two overloads share both, the
                // first one getDeclaredMethods lists wins, and that order is not specified. args
                // must not be null; an empty array picks a method without parameters.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        trySetAccessible(m);
                        return m.invoke(o, args);
                    } catch (Exception e) {
                        UiPathTrace.exception("callDeclaredMethod " + name, e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static void trySetAccessible(AccessibleObject member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException e) {
            // a public member can still be called
        }
    }
}
