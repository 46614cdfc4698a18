/*
 * Fragment base in which the Fragment constructor inflates the given layout; onViewCreated then
 * binds ButterKnife fields to that view and calls initView. Subclasses override initView and can
 * rely on bound fields there.
 */
package app.remote.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * 加载layoutId的布局，用ButterKnife绑定视图后调用initView()
 */
public class BaseFragment extends Fragment {

    public BaseFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    public void initView() {
    }
}
