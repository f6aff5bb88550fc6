package com.qx.wz.dj.rtcm;

import java.util.Arrays;
import java.util.Comparator;

/*
 * This class consists of {@code static} utility methods for operating
 * on objects. These utilities include {@code null}-safe or {@code null}-tolerant
 * methods for computing the hash code of an object, returning a string for an
 * object, and comparing two objects.
 *
 */
public final class ObjectUtil {

    /**
     * Throws even when the constructor is reached by reflection, so no instance can exist.
     */
    private ObjectUtil() {
        throw new AssertionError("No java.util.Objects instances for you!");
    }

    /*
     * Checks that the specified object reference is not {@code null} and
     * throws a {@link NullPointerException} if it is.
     */
    public static <T> void checkNonNull(T obj) {
        // Same check as requireNonNull but returns nothing. For use as a statement where the value
        // is not reassigned.
        if (obj == null)
            throw new NullPointerException();
    }

    /*
     * Checks that the specified object reference is not {@code null} and
     * throws a {@link NullPointerException} if it is.
     *
     * @param obj the object reference to check for nullity
     * @return {@code obj} if not {@code null}
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /*
     * Checks that the specified object reference is not {@code null} and
     * throws a customized {@link NullPointerException} if it is.
     *
     * @param obj        the object reference to check for nullity
     * @param msg        detail message to be used in the event that a {@link NullPointerException} is thrown
     * @return {@code obj} if not {@code null}
     */
    public static <T> T requireNonNull(T obj, String msg) {
        if (obj == null)
            throw new NullPointerException(msg);
        return obj;
    }

    /**
     * Like checkNonNull(T), but the thrown exception carries msg.
     */
    public static <T> void checkNonNull(T obj, String msg) {
        if (obj == null)
            throw new NullPointerException(msg);
    }

    /*
     * Returns {@code true} if the provided reference is {@code null} otherwise
     * returns {@code false}.
     *
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is {@code null} otherwise
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /*
     * Returns {@code true} if the provided reference is non-null otherwise
     * returns {@code false}.
     *
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is non-null otherwise
     */
    public static boolean nonNull(Object obj) {
        return obj != null;
    }

    /*
     * Returns the hash code of a non-{@code null} argument and 0 for
     * a {@code null} argument.
     */
    public static int hashCode(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    /*
     * Generates a hash code for a sequence of input values. The hash
     * code is generated as if all the input values were placed into an
     * array, and that array were hashed by calling {@link Arrays#hashCode(Object[])}.
     * <p>
     * <b>Warning: When a single object reference is supplied, the returned
     * value does not equal the hash code of that object reference.</b> This
     * value can be computed by calling {@link #hashCode(Object)}.
     *
     */
    public static int hash(Object... values) {
        // The varargs are hashed as an array, so hash(x) gives 31 + x.hashCode(). For example, a
        // value whose hashCode is 5 gives 36. hash() with no arguments gives 1.
        return Arrays.hashCode(values);
    }

    /*
     * Returns the result of calling {@code String.valueOf} on the argument,
     * which is {@code "null"} for a {@code null} argument.
     */
    public static String toString(Object o) {
        return String.valueOf(o);
    }

    /*
     * Returns the result of calling {@code toString} on the first
     * argument if the first argument is not {@code null} and returns
     * the second argument otherwise.
     */
    public static String toString(Object o, String nullDefault) {
        // Unlike toString(Object), a null argument yields nullDefault, which may itself be null.
        return (o != null) ? o.toString() : nullDefault;
    }

    /*
     * Returns 0 if the arguments are identical or {@code
     * c.compare(a, b)} otherwise.
     * Consequently, if both arguments are {@code null} 0
     * is returned.
     */
    public static <T> int compare(T a, T b, Comparator<? super T> c) {
        // When both are null the comparator is never called. When only one is null, c receives it
        // and must cope with null.
        return (a == b) ? 0 : c.compare(a, b);
    }

    /*
     * Returns {@code true} if the arguments are equal to each other
     * and {@code false} otherwise.
     */
    public static boolean equals(Object a, Object b) {
        // Only a's equals is consulted, so the result depends on the argument order if a's equals
        // is not symmetric.
        return (a == b) || (a != null && a.equals(b));
    }

}
