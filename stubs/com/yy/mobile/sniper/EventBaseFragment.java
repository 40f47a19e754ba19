// Stand-in for the host's Sniper base fragment: binds its bus events while its view lives.
package com.yy.mobile.sniper;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yy.android.sniper.api.event.EventCompat;

public class EventBaseFragment extends Fragment implements EventCompat {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onEventBind();
    }

    @Override
    public void onDestroyView() {
        onEventUnBind();
        super.onDestroyView();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
