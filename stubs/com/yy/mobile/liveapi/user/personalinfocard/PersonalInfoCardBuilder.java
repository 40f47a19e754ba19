// Stand-in for the host's profile-card builder: shows a plain dialog with the user's uid.
package com.yy.mobile.liveapi.user.personalinfocard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Card reads the uid from its arguments, not a field, so a card the fragment manager recreates
 * after a configuration change still shows it.
 */
public class PersonalInfoCardBuilder {
    private final long uid;
    private FragmentManager fragmentManager;

    public PersonalInfoCardBuilder(long uid) {
        this.uid = uid;
    }

    public PersonalInfoCardBuilder withFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Shows the card; null without a fragment manager. */
    public DialogFragment show() {
        if (fragmentManager == null) {
            return null;
        }
        Card card = new Card();
        Bundle args = new Bundle();
        args.putLong(Card.KEY_UID, uid);
        card.setArguments(args);
        card.show(fragmentManager, "PersonalInfoCard");
        return card;
    }

    public static class Card extends DialogFragment {
        static final String KEY_UID = "uid";

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(String.valueOf(requireArguments().getLong(KEY_UID)));
            return text;
        }
    }
}
