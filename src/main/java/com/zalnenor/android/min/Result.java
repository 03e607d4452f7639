/*
 * Holds the outcome of an operation as either an error or a value; each constructor sets one field
 * and leaves the other null. Callers such as OmidAdSession.onSdkLoaded check value first and error
 * second. equals, hashCode and toString take both fields into account and handle nulls.
 */
package com.zalnenor.android.min;


public final class Result<T> {
    public final Throwable error;
    public final T value;

    public Result(Throwable th) {
        error = th;
        value = null;
    }

    public Result(T obj) {
        error = null;
        this.value = obj;
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        // Equal only to a Result of the same class whose error and value are both equal, with two
        // nulls counting as equal.
        if (o == null || getClass() != o.getClass()) {
            z = false;
        } else {
            Result result = (Result) o;
            Throwable th = this.error;
            boolean equals = th != null ? th.equals(result.error) : result.error == null;
            if (!equals) {
                return false;
            }
            Object obj2 = this.value;
            if (obj2 != null) {
                z = obj2.equals(result.value);
            } else if (result.value != null) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {

        Throwable th = this.error;
        // Combines the fields as 31 * hash(error) + hash(value), with null hashing to 0; e.g. two
        // value-only results with equal values get the same hash.
        int hashCode = (th != null ? th.hashCode() : 0) * 31;
        Object obj = this.value;
        return hashCode + (obj != null ? obj.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Throwable th = this.error;
        // An error takes precedence over the value in the text.
        if (th != null) {
            StringBuilder sb = new StringBuilder("Error Result: ");
            sb.append(th.toString());
            return sb.toString();
        }
        Object obj = this.value;
        if (obj == null) {
            return "Result: null";
        }
        StringBuilder sb2 = new StringBuilder("Result: ");
        sb2.append(obj.getClass().getSimpleName());
        sb2.append(": ");
        sb2.append(obj.toString());
        return sb2.toString();
    }
}
