/*
 * Stand-in for the ringtone picker library's dialog (not served by any registry). It reads the
 * arguments the app passes (title, button texts, tone types, current uri, whether to play, the
 * listener), lists "silent" and the system tones of those types, plays the one tapped and hands
 * the chosen one to the listener on the positive button.
 */
package com.kevalpatel.ringtonepicker;

import android.app.Dialog;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RingtonePickerDialog extends DialogFragment {

    private final List<String> titles = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private Ringtone playing;
    private int selected;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final boolean play = args.getBoolean("arg_is_play", false);
        final RingtonePickerListener listener = (RingtonePickerListener) args.getSerializable("arg_listener");
        final String current = args.getString("arg_content_uri");

        final Map<String, Uri> tones = new LinkedHashMap<>();
        tones.put("Silent", null);
        final ArrayList<Integer> types = args.getIntegerArrayList("arg_dialog_types");
        if (types != null) {
            for (int type : types) {
                final RingtoneManager manager = new RingtoneManager(requireActivity());
                manager.setType(type);
                try {
                    final Cursor cursor = manager.getCursor();
                    while (cursor != null && cursor.moveToNext()) {
                        tones.put(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX), manager.getRingtoneUri(cursor.getPosition()));
                    }
                } catch (RuntimeException ignored) {
                    // no tone provider: only the entries known so far are offered
                }
            }
        }
        if (current != null && !tones.containsValue(Uri.parse(current))) {
            final Ringtone ringtone = RingtoneManager.getRingtone(requireActivity(), Uri.parse(current));
            tones.put(ringtone != null ? ringtone.getTitle(requireActivity()) : current, Uri.parse(current));
        }
        titles.addAll(tones.keySet());
        uris.addAll(tones.values());
        selected = current == null ? 0 : Math.max(0, uris.indexOf(Uri.parse(current)));

        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("arg_dialog_title"))
                .setSingleChoiceItems(titles.toArray(new String[0]), selected, (dialog, which) -> {
                    selected = which;
                    stopPlaying();
                    if (play && uris.get(which) != null) {
                        playing = RingtoneManager.getRingtone(requireActivity(), uris.get(which));
                        if (playing != null) playing.play();
                    }
                })
                .setPositiveButton(args.getString("arg_dialog_positive"), (dialog, which) -> {
                    if (listener != null) listener.OnRingtoneSelected(uris.get(selected), titles.get(selected));
                })
                .setNegativeButton(args.getString("arg_dialog_negative"), null)
                .create();
    }

    private void stopPlaying() {
        if (playing != null && playing.isPlaying()) playing.stop();
        playing = null;
    }

    @Override
    public void onDestroyView() {
        stopPlaying();
        super.onDestroyView();
    }
}
