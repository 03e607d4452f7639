/*
 * Shows up to three people from a broadcast's Persons as a preview row with a "more" button.
 * personType picks the source: actors, or the first person of each non-empty group of other
 * participants. The button's MoreButtonAction carries the full list and opens EpgPersonsActivity
 * with it. It also passes the type index and the show and broadcast inherited from the base item
 * when they are present.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Persons;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.EpgDetailItemPersonsBinding;
import de.cyreno.android.common.epg.ui.EpgUtils;
import de.cyreno.android.common.epg.ui.detail.sub_pages.EpgPersonsActivity;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class ItemPersonsPreview extends EpgDetailBindingItem {
	public final Persons persons;
	public final int personType;

	public ItemPersonsPreview(final Show show, final Broadcast broadcast, final Persons persons, final int personType) {
		super(broadcast, show);

		this.persons = persons;
		this.personType = personType;
	}

	@LayoutRes
	@Override
	public final int getLayoutResourceId() {
		return R.layout.epg_detail_item_persons;
	}

	@Override
	public final void onBindVariables(@NonNull final ViewDataBinding binding) {
		final EpgDetailItemPersonsBinding b = (EpgDetailItemPersonsBinding) binding;

		// Three fixed slots; any slot left unfilled stays null and is bound as null.
		final Persons.Person[] previewPersons = new Persons.Person[3];
		// When personType matches neither case, the text stays empty and the action stays null, so
		// the button gets no click listener.
		String cta = "";
		MoreButtonAction action = null;

		// personType is an unboxed person-type enum: its ordinal plus one (1 actors, 2 other
		// participants)
		switch (this.personType - 1) {
			case 0:
				final List<Persons.PersonActor> actors = this.persons.getActors();

				for (int i = 0; i < previewPersons.length && i < actors.size(); i++) {
					previewPersons[i] = actors.get(i);
				}

				// Example: five actors fill three slots and show the full-cast label, while three
				// or fewer actors show no label.
				if (actors.size() > previewPersons.length) {
					cta = b.getRoot().getContext().getString(R.string.lbl_full_cast);
				}

				// The button always receives every actor, even when all of them fit in the
				// preview.
				action = new MoreButtonAction(this.persons.getActors().toArray(new Persons.Person[this.persons.getActors().size()]));
				break;
			case 1:
				final LinkedHashMap<Persons.Type, ArrayList<Persons.Person>> other = this.persons.getOthers();

				int count = 0;

				final List<Persons.Person> allPersons = new ArrayList<>();

				for (final ArrayList<Persons.Person> list : other.values()) {
					if (!list.isEmpty()) {
						if (count < previewPersons.length) {
							// Only the first person of each group is previewed, one group per
							// slot, in the map's iteration order.
							previewPersons[count] = list.get(0);
							count++;
						}
						allPersons.addAll(list);
					}
				}

				// Compares the number of persons with the number of previewed persons.
				if (allPersons.size() > count) {
					// Example: groups of sizes 2, 1 and 1 preview three of four people, so the
					// label appears. Three groups of one person each preview everyone and show no
					// label.
					cta = b.getRoot().getContext().getString(R.string.lbl_full_participants);
				}

				action = new MoreButtonAction(allPersons.toArray(new Persons.Person[allPersons.size()]));

				break;
			default:
				break;
		}

		b.setPerson1(previewPersons[0]);
		b.setPerson2(previewPersons[1]);
		b.setPerson3(previewPersons[2]);
		b.setUtils(new EpgUtils(b.getRoot().getContext()));
		b.setCta(cta);

		b.btnMore.setOnClickListener(action);
	}

	public final class MoreButtonAction implements View.OnClickListener {
		public final Persons.Person[] persons;

		public MoreButtonAction(@NonNull final Persons.Person[] persons) {
			this.persons = persons;
		}

		@Override
		public void onClick(final View view) {
			final Context context = view.getContext();
			// Copied into an ArrayList so the persons can go into the intent as a parcelable list
			// extra, which EpgPersonsActivity reads.
			final ArrayList<Persons.Person> list = new ArrayList<>(Arrays.asList(this.persons));
			final Show show = ItemPersonsPreview.this.show;

			final Intent target = new Intent(context, EpgPersonsActivity.class);
			// Passes the zero-based type index, matching the switch in onBindVariables.
			target.putExtra("dataType", ItemPersonsPreview.this.personType - 1);
			target.putParcelableArrayListExtra("persons", list);
			// Show and broadcast are optional extras, because the base item may hold either one as
			// null.
			if (show != null) {
				target.putExtra("show", show);
			}
			final Broadcast broadcast = ItemPersonsPreview.this.broadcast;
			if (broadcast != null) {
				target.putExtra("broadcast", broadcast);
			}
			NavigationKt.navigate(view.getContext(), new IntentNavigationTarget(target));
		}
	}
}
