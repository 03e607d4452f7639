package de.cyreno.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
    @Test
    public void everyBindingLayoutInflatesToItsBinding() throws Exception {
        assertTrue(inflateAll(false) > 0);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void sw600dpPicksTheVariantBinding() throws Exception {
        assertTrue(inflateAll(true) > 0);
    }

    /** Inflates each layout that has a generated binding class; returns how many it checked. */
    private static int inflateAll(boolean wide) throws Exception {
        final LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.cyreno.em2016.R.style.AppTheme));
        final ViewGroup parent = new FrameLayout(inflater.getContext());
        int checked = 0;
        for (Field field : R.layout.class.getFields()) {
            final String binding = "de.cyreno.android.common.databinding." + camel(field.getName()) + "Binding";
            if (!exists(binding)) {
                continue;
            }
            final String expected = wide && exists(binding + "Sw600dpImpl") ? binding + "Sw600dpImpl" : binding + "Impl";
            final ViewDataBinding b = DataBindingUtil.inflate(inflater, field.getInt(null), parent, false);
            assertEquals(field.getName(), expected, b.getClass().getName());
            checked++;
        }
        return checked;
    }

    private static String camel(String name) {
        final StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        }
        catch (ClassNotFoundException e) {
            return false;
        }
    }
}
