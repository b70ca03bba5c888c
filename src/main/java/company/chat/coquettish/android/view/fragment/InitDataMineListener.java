/*
 * Empty interface. MatchFragment.onAttach refuses any host activity that does not implement it.
 */
package company.chat.coquettish.android.view.fragment;

public interface InitDataMineListener {

}
