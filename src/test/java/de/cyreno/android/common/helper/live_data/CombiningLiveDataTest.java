/*
 * Traces when the combining LiveData emits. a=1 alone gives nothing, because b is empty. Setting b
 * to "n" gives "n1". Setting a to 1 again repeats "n1", so nothing is emitted. a=2 gives "n2".
 */
package de.cyreno.android.common.helper.live_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CombiningLiveDataTest {
    @Test
    public void emitsOnlyWhenBothSourcesHoldAValueAndTheResultChanges() {
        MutableLiveData<Integer> a = new MutableLiveData<>();
        MutableLiveData<String> b = new MutableLiveData<>();
        CombiningLiveData<Integer, String, String> combined = new CombiningLiveData<>(a, b, (x, y) -> y + x);
        List<String> seen = new ArrayList<>();
        // observeForever makes the combined LiveData active without a lifecycle, so its sources
        // are observed.
        combined.observeForever(seen::add);

        a.setValue(1);
        assertNull(combined.getValue());
        b.setValue("n");
        a.setValue(1);
        a.setValue(2);
        assertEquals(List.of("n1", "n2"), seen);
    }
}
