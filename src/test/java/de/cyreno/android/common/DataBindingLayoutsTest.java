/*
 * Reads the generated mapper's private table of layout tags by reflection. For each tag that the
 * current configuration would inflate, it checks that the mapper returns the table's layout ID and
 * that DataBindingUtil gives the expected generated class. One test runs this in the default
 * configuration, the other under sw600dp, where a layout that has an sw600dp variant must yield
 * its Sw600dpImpl class.
 */
package de.cyreno.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Inflates every layout that the app's mapper names (its tag table) through DataBindingUtil and
 * checks that the binding is the class of the variant that the configuration picks.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        inflateAll(false);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void sw600dpPicksTheVariantBinding() throws Exception {
        inflateAll(true);
    }

    @SuppressWarnings("unchecked")
    private static void inflateAll(boolean wide) throws Exception {
        // The lookup table is a nested class of the mapper, so its binary name is built with a $,
        // and its static map is read with a null receiver.
        final Field keys = Class.forName(DataBinderMapperImpl.class.getName() + "$InnerLayoutIdLookup").getDeclaredField("sKeys");
        keys.setAccessible(true);
        final Map<String, Integer> tags = (Map<String, Integer>) keys.get(null);
        assertFalse(tags.isEmpty());
        // an activity's inflater, as the screens inflate them (a layout may hold a fragment)
        final LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).create().get().getLayoutInflater();
        final ViewGroup parent = new FrameLayout(inflater.getContext());
        final DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        for (Map.Entry<String, Integer> entry : tags.entrySet()) {
            final String tag = entry.getKey();
            // A tag has the form folder/name_0, so "layout-sw600dp/item_card_0" yields
            // "item_card": the text after the slash, minus its last two characters.
            final String name = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
            final boolean variant = tag.startsWith("layout-sw600dp/");
            // a configuration inflates one variant of each layout: sw600dp where it has one
            if (variant != (wide && tags.containsKey("layout-sw600dp/" + name + "_0"))) {
                continue;
            }
            assertEquals(tag, (int) entry.getValue(), mapper.getLayoutId(tag));
            final ViewDataBinding binding = DataBindingUtil.inflate(inflater, entry.getValue(), parent, false);
            assertEquals(tag, "de.cyreno.android.common.databinding." + camel(name) + (variant ? "BindingSw600dpImpl" : "BindingImpl"),
                    binding.getClass().getName());
        }
    }

    /**
     * Turns a snake_case layout name into the binding's class prefix. For example, "item__card"
     * becomes "ItemCard", because empty parts from doubled underscores are dropped.
     */
    private static String camel(String name) {
        final StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }
}
