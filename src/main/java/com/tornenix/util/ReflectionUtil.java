/*
 * Looks up classes, methods, constructors and fields by name through reflection, then calls,
 * builds or reads them. Lookups go through classForName and walk the class hierarchy, calling
 * setAccessible on anything found so that private members work too; failures there end as null or
 * false. The call side works the other way: invoke and newInstance take a member already found and
 * turn a failure into an unchecked exception through unchecked, keeping the called code's own
 * runtime exceptions and errors as they were.
 */
package com.tornenix.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection wrappers for vendor and hidden platform APIs.
 * <p>
 * The find methods return null when the class or member does not exist on this device, so
 * callers can test for support. The invoke methods rethrow any failure unchecked (the cause of
 * an InvocationTargetException as it is when it is unchecked).
 * </p>
 */
public final class ReflectionUtil {

    /**
     * Only static helpers; never instantiated.
     */
    private ReflectionUtil() {
    }

    /**
     * The class with the given name, or null when it does not exist here.
     */
    public static Class<?> classForName(String className) {
        // LinkageError is caught as well, because a class that is present can still fail in its
        // initializer or on a missing dependency; either way the caller sees null, as for an
        // absent class.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------

    /**
     * A method of cls, public or not, declared in cls or inherited, made accessible; null when
     * there is none.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        // A null class, which classForName returns for a missing name, passes straight through as
        // null, so the String overloads chain without extra checks.
        if (cls == null) {
            return null;
        }
        try {
            // getMethod covers public methods of cls, its superclasses and its interfaces, so a
            // public interface method is found here and nowhere below.
            Method method = cls.getMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            // Not public: look through the declared methods below.
        } catch (LinkageError e) {
            return null;
        }
        // Walks from cls up to Object with getDeclaredMethod, so a private or protected method of
        // a superclass is found, with the nearest declaration winning; interfaces are not searched
        // in this loop.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // Try the superclass.
            } catch (LinkageError e) {
                return null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public static Method findMethod(String className, String name, Class<?>... parameterTypes) {
        return findMethod(classForName(className), name, parameterTypes);
    }

    /**
     * findMethodByClassName, findMethodInClass and findMethod4 only forward to the findMethod
     * overloads and behave the same.
     */
    public static Method findMethodByClassName(String className, String name,
            Class<?>... parameterTypes) {
        return findMethod(className, name, parameterTypes);
    }

    public static Method findMethodInClass(Class<?> cls, String name, Class<?>... parameterTypes) {
        return findMethod(cls, name, parameterTypes);
    }

    public static Method findMethod4(Class<?> cls, String name, Class<?>... parameterTypes) {
        return findMethod(cls, name, parameterTypes);
    }

    /**
     * Calls method on target (null for a static method).
     */
    public static Object invoke(Method method, Object target, Object... args) {
        try {
            // Method.invoke matches the arguments itself; a wrong target or argument type raises
            // its IllegalArgumentException, which passes out unchanged.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The called method's own exception goes through unchecked, so an
            // IllegalStateException thrown inside, for example, reaches the caller as itself
            // rather than wrapped.
            throw unchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * invokeMethod and invokeMethod3 are plain aliases of invoke.
     */
    public static Object invokeMethod(Method method, Object target, Object... args) {
        return invoke(method, target, args);
    }

    public static Object invokeMethod3(Method method, Object target, Object... args) {
        return invoke(method, target, args);
    }

    // ---------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------

    public static Constructor<?> findConstructor(Class<?> cls, Class<?>... parameterTypes) {
        if (cls == null) {
            return null;
        }
        try {
            // Only constructors declared in cls are looked at, with no walk up the hierarchy,
            // since constructors are not inherited.
            Constructor<?> constructor = cls.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Constructor<?> findConstructor(String className, Class<?>... parameterTypes) {
        return findConstructor(classForName(className), parameterTypes);
    }

    public static Object newInstance(Constructor<?> constructor, Object... args) {
        try {
            // A wrong argument count or type surfaces unwrapped as IllegalArgumentException from
            // Constructor.newInstance.
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (InstantiationException e) {
            // InstantiationException arises for an abstract class and is wrapped, the same as a
            // refused access.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * invokeConstructor only forwards to newInstance.
     */
    public static Object invokeConstructor(Constructor<?> constructor, Object... args) {
        return newInstance(constructor, args);
    }

    // ---------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------

    /**
     * A field of cls or one of its superclasses, made accessible; null when there is none.
     */
    private static Field lookupField(Class<?> cls, String name) {
        // A null cls skips the loop and returns null; only superclasses are searched, so a
        // constant declared in an interface is not found.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Try the superclass.
            } catch (LinkageError e) {
                return null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Null when either the class or the field is missing.
     */
    public static Field findField(String className, String name) {
        return lookupField(classForName(className), name);
    }

    /**
     * Unlike the overload below, this one throws: an access failure becomes a RuntimeException,
     * and a wrong target surfaces as the field's own unchecked exception.
     */
    public static Object getFieldValue(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The value of the named field of target, or null when the field is missing or unreadable.
     */
    public static Object getFieldValue(Class<?> cls, String name, Object target) {
        Field field = lookupField(cls, name);
        if (field == null) {
            return null;
        }
        try {
            // For a static field the target is ignored; for an instance field a null or mismatched
            // target throws, which the next catch turns into null, so null cannot tell a missing
            // field from a stored null.
            return field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Sets the named field of target; returns false when it is missing or cannot be written.
     */
    public static boolean setField(Class<?> cls, String name, Object target, Object value) {
        Field field = lookupField(cls, name);
        if (field == null) {
            return false;
        }
        try {
            // Field.set refuses a value of the wrong type with IllegalArgumentException, which is
            // caught below and returned as false.
            field.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Errors are thrown here rather than returned, so throw unchecked(...) at a call site only
     * ever throws a RuntimeException; a checked cause such as IOException comes back wrapped once,
     * and a RuntimeException comes back as itself.
     */
    private static RuntimeException unchecked(Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }
}
