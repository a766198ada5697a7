/*
 * Shows nine preset search buttons and reports which one was tapped to the hosting activity.
 * onAttach keeps the activity as the listener when it implements OnSearchListener, and
 * onCreateView inflates the layout and wires every button to this fragment. onClick then maps the
 * tapped view's id to its button and forwards that button's current label to the matching
 * callback. The layout must be inflated before setupButtons runs, because every lookup goes
 * through rootView.
 */
package app.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.km.picturequotes.R;

public class TopSearchFragment extends Fragment implements View.OnClickListener {


    /**
     * Host activity that receives search terms; it is set only in onAttach and stays null when the
     * activity does not implement the interface.
     */
    private OnSearchListener listener;

    /**
     * Inflated layout, kept so setupButtons can look up the buttons inside it.
     */
    private View rootView;
    /**
     * The nine buttons are kept as fields so onClick can read their text at click time instead of
     * using a fixed term.
     */
    private Button topSearchButton1;
    private Button topSearchButton2;
    private Button topSearchButton3;
    private Button topSearchButton4;
    private Button topSearchButton5;
    private Button topSearchButton6;
    private Button topSearchButton7;
    private Button topSearchButton8;
    private Button topSearchButton9;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of the instanceof check, a host without the interface attaches without error,
        // and the listener then stays unset.
        if (activity instanceof OnSearchListener) {
            listener = (OnSearchListener) activity;
        }
    }

    /**
     * Looks up btn_bg1 through btn_bg9 in rootView and registers this fragment as the click
     * handler for each, so all nine clicks arrive in onClick. It needs rootView to be set already,
     * which onCreateView does first.
     */
    private void setupButtons() {
        topSearchButton1 = rootView.findViewById(R.id.btn_bg1);
        topSearchButton1.setOnClickListener(this);

        topSearchButton2 = rootView.findViewById(R.id.btn_bg2);
        topSearchButton2.setOnClickListener(this);

        topSearchButton3 = rootView.findViewById(R.id.btn_bg3);
        topSearchButton3.setOnClickListener(this);

        topSearchButton4 = rootView.findViewById(R.id.btn_bg4);
        topSearchButton4.setOnClickListener(this);

        topSearchButton5 = rootView.findViewById(R.id.btn_bg5);
        topSearchButton5.setOnClickListener(this);

        topSearchButton6 = rootView.findViewById(R.id.btn_bg6);
        topSearchButton6.setOnClickListener(this);

        topSearchButton7 = rootView.findViewById(R.id.btn_bg7);
        topSearchButton7.setOnClickListener(this);

        topSearchButton8 = rootView.findViewById(R.id.btn_bg8);
        topSearchButton8.setOnClickListener(this);

        topSearchButton9 = rootView.findViewById(R.id.btn_bg9);
        topSearchButton9.setOnClickListener(this);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_flicker_topsearch, container, false);
        setupButtons();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onClick(View view) {
        // Ids are compared in an if-else chain, so a view whose id matches none of the nine
        // buttons is ignored.
        int id = view.getId();
        if (id == R.id.btn_bg1) {
            // The term is the button's label as displayed; for example, a button reading "Nature"
            // sends "Nature" to onSearch1.
            listener.onSearch1(topSearchButton1.getText().toString());
        } else if (id == R.id.btn_bg2) {
            listener.onSearch2(topSearchButton2.getText().toString());

        } else if (id == R.id.btn_bg3) {
            listener.onSearch3(topSearchButton3.getText().toString());
        } else if (id == R.id.btn_bg4) {
            listener.onSearch4(topSearchButton4.getText().toString());
        } else if (id == R.id.btn_bg5) {
            listener.onSearch5(topSearchButton5.getText().toString());
        } else if (id == R.id.btn_bg6) {
            listener.onSearch6(topSearchButton6.getText().toString());
        } else if (id == R.id.btn_bg7) {
            listener.onSearch7(topSearchButton7.getText().toString());
        } else if (id == R.id.btn_bg8) {
            listener.onSearch8(topSearchButton8.getText().toString());
        } else if (id == R.id.btn_bg9) {
            listener.onSearch9(topSearchButton9.getText().toString());
        }
    }


    /**
     * Callback the host implements, with one method per button position; each receives the tapped
     * button's label.
     */
    public interface OnSearchListener {
        void onSearch1(String term);

        void onSearch2(String term);

        void onSearch3(String term);

        void onSearch4(String term);

        void onSearch5(String term);

        void onSearch6(String term);

        void onSearch7(String term);

        void onSearch8(String term);

        void onSearch9(String term);
    }


}
