/*
 * A fragment that inflates the shared title bar through data binding and routes its three taps:
 * back finishes the host activity, the right image calls onFirstClick and the right text calls
 * onSecondClick on an optional listener. The listener also hears onViewReady once the view exists.
 * That is the earliest point where setTitle, setRightImage and hideRightImage may be called, since
 * they use the binding stored in onCreateView. The listener has to be set before the view is
 * created, or the ready call is missed.
 */
package com.uu.uunavi.ui.widget;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uu.uunavi.R;
import com.uu.uunavi.databinding.TitleLayoutBinding;

public class TitleBarFragment extends Fragment {
    public TitleBarListener listener;
    private TitleLayoutBinding binding;
    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes the whole host activity rather than removing only this fragment.
            getActivity().finish();
        }
    };

    private View.OnClickListener firstClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on the right controls are ignored while no listener is set.
            if (listener != null) {
                listener.onFirstClick();
            }
        }
    };

    private View.OnClickListener secondClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSecondClick();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.title_layout, container, false);
        binding.commonTitleBack.setOnClickListener(backClickListener);
        binding.commonTitleRightButton.setOnClickListener(firstClickListener);
        binding.commonTitleRightTextView.setOnClickListener(secondClickListener);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored the binding, so the listener may call the title
        // setters from here.
        if (listener != null) {
            listener.onViewReady();
        }
    }

    public void setTitle(String title) {
        binding.commonTitleName.setText(title);
    }

    public void setRightImage(int resId) {
        // Setting the image also makes the button visible, undoing an earlier hideRightImage.
        binding.commonTitleRightButton.setImageDrawable(getResources().getDrawable(resId));
        binding.commonTitleRightButton.setVisibility(View.VISIBLE);
    }

    public void hideRightImage() {
        // GONE also gives the button's space back to the rest of the bar.
        binding.commonTitleRightButton.setVisibility(View.GONE);
    }

    /**
     * Callbacks for the two right-hand controls and for the moment the title view is ready.
     */
    public interface TitleBarListener {

        void onFirstClick();

        void onSecondClick();

        void onViewReady();
    }
}
