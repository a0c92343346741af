/*
 * Holds two untyped values; callers cast what getFirst and getSecond return.
 */
package com.solnetix.rahavard365.models;

public class Dual{
    private Object first, second;

    public Dual(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }
}
