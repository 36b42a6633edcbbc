/*
 * Type-checked shortcut to ObjectAnimator.ofFloat that ties a float Property to its target's type.
 */
package com.baselib.utils;

import android.animation.ObjectAnimator;
import android.util.Property;

public class AnimatorUtils {
    public static <T> ObjectAnimator ofFloat(T target, Property<T, Float> property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
