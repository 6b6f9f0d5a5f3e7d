package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;

/**
 * The page after the last block while more blocks load: a skeleton of a block and a spinner.
 */
public class SkeletonBlock extends BlockFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_skeleton;
    }

    @Override
    public void bind(Block data) {
    }
}
