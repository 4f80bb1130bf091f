package com.rustybrick.app;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.rustybrick.app.managed.ManagedFragment;
import com.rustybrick.web.request.WebResponse;

/**
 * Stand-in for the maker's activity base (a library that is not served): fragments in containers,
 * a back stack for the center one, and the title of the fragment shown in the center.
 */
public abstract class BaseActivity extends AppCompatActivity {

	private int centerContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentResumed(FragmentManager fm, Fragment f) {
				String title = f.getId() == centerContainer && f instanceof ManagedFragment ? ((ManagedFragment) f).getTitle(BaseActivity.this) : null;
				if (title != null)
					setTitle(title);
			}
		}, false);
	}

	public void setCenterContainer(@IdRes int containerResId) {
		centerContainer = containerResId;
	}

	/** Adds the fragment, or puts it over the one the container holds, on the back stack. */
	public void addFragment(@IdRes int containerResId, Class<? extends Fragment> cls, Bundle args) {
		place(containerResId, Fragment.instantiate(this, cls.getName(), args), findFragment(containerResId) != null);
	}

	/**
	 * Shows the fragment on the back stack. With a backStackInfo, the back stack is made of its
	 * entries, bottom first, and the fragment over them.
	 */
	public void showFragment(@IdRes int containerResId, @Nullable Fragment fragment, @Nullable BackStackInfo backStackInfo) {
		if (fragment == null)
			return;
		if (backStackInfo != null) {
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			for (int i = 0; i < backStackInfo.classNames.size(); i++)
				place(containerResId, Fragment.instantiate(this, backStackInfo.classNames.get(i), backStackInfo.args.get(i)), i > 0);
		}
		place(containerResId, fragment, findFragment(containerResId) != null);
	}

	private void place(int containerResId, Fragment fragment, boolean onBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction().replace(containerResId, fragment);
		if (onBackStack)
			transaction.addToBackStack(null);
		transaction.commit();
		manager.executePendingTransactions();
	}

	public Fragment findFragment(@IdRes int containerResId) {
		return getSupportFragmentManager().findFragmentById(containerResId);
	}

	public Fragment getCurrentFragment() {
		return findFragment(centerContainer);
	}

	public BaseActivity getActivityContext() {
		return this;
	}

	public abstract void showError(WebResponse error);

	@NonNull
	public abstract String getScreenName();
}
