/*
 * When run, asks the fragment's blockCtrl for the home blocks of fragment.page, with the
 * fragment's responseListener as receiver; page is read at run time, not when the task is created.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

public final class BlockPagerRefreshTask implements Runnable {

    public final BlockPagerFragment fragment;

    public BlockPagerRefreshTask(BlockPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.blockCtrl.getHomeBlocks(fragment.page, fragment.responseListener);
    }

}
