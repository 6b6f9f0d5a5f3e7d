/*
 * Feeds a vertical ViewPager2 with one fragment per Block and caches each created fragment in a
 * position-keyed map, so the page-change callback can reach the live fragments. The constructor
 * attaches the adapter to the pager and registers a callback. That callback calls onHide on the
 * page being left and onShow on the new one, closes the hosting activity's comment dialog when a
 * drag starts, and calls onSelect once scrolling goes idle. addBlocks appends to the list and
 * setBlocks replaces it and drops the cache. Subclasses react through onPageSelected, which runs
 * after the show and hide calls.
 */
package it.qualebex.qualebex.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.utils.verticalviewpager.VerticalPageSensibility;
import it.qualebex.qualebex.ui.utils.verticalviewpager.VerticalPageTransformer;

import ui.events.DeferredAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlockAdapter extends FragmentStateAdapter
{
	public final FragmentManager fragmentManager;

	public          ViewPager2 pager;
	public List<Block>         blocks   = new ArrayList<>();
	public final    boolean    commentsEnabled;
	/**
	 * Raw map from position to BlockFragment; it is filled only by createFragment and emptied by
	 * setBlocks, so a lookup returns null for a page not yet created.
	 */
	public final    HashMap    fragments = new HashMap();
	public          int        currentPosition  = 0;
	/**
	 * Takes the value of currentPosition at the end of every scroll-state change, so when IDLE
	 * arrives it still holds the position from the previous state change.
	 */
	public          int        previousPosition = 0;
	/**
	 * Zero means no preloading; createFragment posts the next-page action only when this is
	 * non-zero.
	 */
	public @IdRes   int        preloadContainer = 0;

	public BlockAdapter(FragmentActivity activity, ViewPager2 pager, boolean commentsEnabled)
	{
		super(activity);

		fragmentManager = activity.getSupportFragmentManager();

		this.pager = pager;
		this.commentsEnabled = commentsEnabled;

		// The adapter attaches itself here, so callers must not call setAdapter again.
		pager.setAdapter(this);
		pager.setPageTransformer(new VerticalPageTransformer());
		pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// Fires onScrollFinished whenever the offset lies outside the 0.4–0.6 band, for
				// example 0.7 or 0.2, which can happen many times during one swipe.
				if (positionOffset > 0.6F || positionOffset < 0.4) {
					BlockFragment currentFragment = (BlockFragment) fragments.get(BlockAdapter.this.currentPosition);
					if (currentFragment != null)
						currentFragment.onScrollFinished();
				}
			}

			@Override
			public void onPageSelected(int position)
			{
				// The page being left is looked up before currentPosition is overwritten; swapping
				// these steps would hide the newly selected page instead.
				BlockFragment priorFragment = (BlockFragment) fragments.get(BlockAdapter.this.currentPosition);
				if (priorFragment != null)
					priorFragment.onHide();

				BlockAdapter.this.currentPosition = position;

				BlockFragment currentFragment = (BlockFragment) fragments.get(BlockAdapter.this.currentPosition);
				if (currentFragment != null) {
					currentFragment.onShow();

					// Advert pages lower the pager's swipe sensitivity.
					if (currentFragment instanceof AdvertFragment)
						VerticalPageSensibility.setLowSensibility(pager);
				}

				// The subclass hook runs last, so it sees the updated currentPosition.
				BlockAdapter.this.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
					// Starting a drag closes the comment dialog on either hosting activity type;
					// any other context does nothing here.
					Activity context = (Activity) getContext();
					if (context instanceof MainActivity) {
						MainActivity activity = (MainActivity) context;
						activity.onCommentDialogClose();

					} else if (context instanceof ChannelActivity) {
						ChannelActivity activity = (ChannelActivity) context;
						activity.onCommentDialogClose();
					}
				}

				if (state == ViewPager2.SCROLL_STATE_IDLE) {
					BlockFragment currentFragment = (BlockFragment) fragments.get(currentPosition);
					if (currentFragment != null)
						currentFragment.onSelect(currentPosition, previousPosition);
				}

				previousPosition = currentPosition;
			}
		});
	}

	@SuppressLint("NotifyDataSetChanged")
	public void addBlocks(List<Block> pageBlocks)
	{
		blocks.addAll(pageBlocks);
		notifyDataSetChanged();
	}

	public List<Block> getBlocks()
	{
		return blocks;
	}

	public Context getContext() {
		return pager.getContext();
	}

	@NonNull
    @Override
	public Fragment createFragment(int position)
	{
		// Each position gets a fragment only once and only inside the block range. Creating page 3
		// of 10 posts a preload for page 4 on the pager's queue; creating page 9 posts nothing.
		if (fragments.get(position) == null && position >= 0 && position < blocks.size()) {
			Block block = blocks.get(position);
			BlockFragment fragment = BlockFragment.getInstance(block, commentsEnabled);

			fragments.put(position, fragment);

			int preloadPosition = position + 1;
			if (preloadContainer != 0 && preloadPosition >= 0 && preloadPosition < blocks.size())
				pager.post(new DeferredAction(this, preloadPosition, 1));
		}

		Fragment fragment = (Fragment) fragments.get(position);

		// Positions without a cached fragment get an empty Fragment, because the method must not
		// return null.
		return fragment != null ? fragment : new Fragment();
	}

	@Override
	public int getItemCount()
	{
		return blocks.size();
	}

	public void onPageSelected(int position)
	{
		// to override
	}

	public void onPauseVideoPlayer()
	{
		// Pauses every cached video fragment, not just the visible one.
		for (Object obj : fragments.values())
			if (obj instanceof VerticalVideoFragment) {
				VerticalVideoFragment fragment = (VerticalVideoFragment) obj;
				fragment.onPause();
			}
	}

	public void onResumeVideoPlayer()
	{
		for (Object obj : fragments.values())
			if (obj instanceof VerticalVideoFragment) {
				VerticalVideoFragment fragment = (VerticalVideoFragment) obj;
				fragment.onResume();
			}
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setBlocks(List<Block> blocks)
	{
		// The caller's list is kept by reference, so later addBlocks calls append into it;
		// clearing the cache makes createFragment build fresh fragments at every position.
		this.blocks = blocks;
		this.fragments.clear();
		notifyDataSetChanged();
	}

	public void setPreloadContainer(@IdRes int preloadContainer) {
		this.preloadContainer = preloadContainer;
	}
}
