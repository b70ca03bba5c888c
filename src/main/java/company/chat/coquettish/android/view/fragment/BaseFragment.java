package company.chat.coquettish.android.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import company.chat.coquettish.android.network.ActivityTracker;
import company.chat.coquettish.android.json.JsonParser;

public abstract class BaseFragment extends Fragment {
    protected ActivityTracker dataPresenter;
    protected JsonParser localStore;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataPresenter = new ActivityTracker(getActivity());
        localStore = new JsonParser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
