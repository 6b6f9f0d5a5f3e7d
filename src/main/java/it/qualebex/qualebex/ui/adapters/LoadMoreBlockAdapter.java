/*
 * Adds one trailing placeholder page after the blocks, which acts as a load-more trigger. When
 * that page is selected, loadPages is called if loadMore is set; otherwise the pager scrolls back
 * one page. addBlocks and setBlocks detach the adapter and reattach it through a posted
 * ReattachRunnable when the user was on the last page. An empty addBlocks result steps back one
 * page and shows a toast.
 */
package it.qualebex.qualebex.ui.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import reattach.ReattachRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.SkeletonBlock;

import java.util.List;

public abstract class LoadMoreBlockAdapter extends BlockAdapter
{
	public boolean loadMore;

	public LoadMoreBlockAdapter(FragmentActivity activity, ViewPager2 pager, boolean commentsEnabled)
	{
		super(activity, pager, commentsEnabled);

		pager.setSaveFromParentEnabled(false);
	}

	public abstract void loadPages(int page);

	@NonNull
    @Override
	public Fragment createFragment(int position)
	{
		// The slot equal to the block count is the extra page: 5 blocks give 6 pages, and page 5
		// is the skeleton.
		return position == super.getItemCount() ? new SkeletonBlock() : super.createFragment(position);
	}

	@Override
	public int getItemCount()
	{
		return super.getItemCount() + 1;
	}

	/**
	 * Counts only blocks whose isAdvert is false.
	 */
	public int getNewsCount()
	{
		int count = 0;

		for (Block block : getBlocks())
			if (!block.isAdvert()) {
				count++;
			}

		return count;
	}

	public void hasToLoadMore(boolean loadMore)
	{
		this.loadMore = loadMore;
	}

	public boolean isLoadMore(int position)
	{
		// True only on the trailing page and only while loadMore is set.
		return position == super.getItemCount() && loadMore;
	}

	@Override
	public void onPageSelected(int position)
	{
		if (position == super.getItemCount()) {
			// loadPages receives the number of blocks held, for example 20 blocks give
			// loadPages(20).
			if (loadMore)
				loadPages(super.getItemCount());
			else
				pager.setCurrentItem(position - 1, true);
		}
	}

	@Override
	public void setBlocks(List<Block> blocks)
	{
		int pos = pager.getCurrentItem();

		// Verifica se ci troviamo di fatto all'ultima posizione
		boolean lastPosition = pos >= super.getItemCount() - 1;

		super.setBlocks(blocks);

		// Workaround: scollega l'adapter e lo ricollega in differita
		if (lastPosition) {
			pager.setAdapter(null);
			pager.post(new ReattachRunnable(this, pos));
		}
	}

	@Override
	public void addBlocks(List<Block> blocks)
	{
		int pos = pager.getCurrentItem();

		// No new blocks: step back off the skeleton page and tell the user.
		if (blocks.size() == 0) {
			pager.setCurrentItem(pos - 1, true);

			String message = getContext().getString(R.string.load_more_no_more);

			if (getContext() != null)
				Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

			return;
		}

		// Verifica se ci troviamo di fatto all'ultima posizione
		boolean lastPosition = pos >= super.getItemCount() - 1;

		super.addBlocks(blocks);

		// Workaround: scollega l'adapter e lo ricollega in differita
		if (lastPosition) {
			this.pager.setAdapter(null);
			this.pager.post(new ReattachRunnable(this, pos));
		}
	}
}
