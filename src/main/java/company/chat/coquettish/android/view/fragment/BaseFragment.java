/*
 * Base for fragments that need a NetworkMonitor and a JsonParser. Both are built from the host
 * activity once it exists. The default onCreateView supplies no view, so subclasses override it.
 */
package company.chat.coquettish.android.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import company.chat.coquettish.android.network.NetworkMonitor;
import company.chat.coquettish.android.json.JsonParser;

public abstract class BaseFragment extends Fragment {
    protected NetworkMonitor networkMonitor;
    protected JsonParser jsonParser;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These are built here rather than in a constructor because they need getActivity(). They
        // stay null until this runs, so subclasses must call super before using them.
        networkMonitor = new NetworkMonitor(getActivity());
        jsonParser = new JsonParser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
