package com.elbenor.tejia.fragment;

class MenuCloseTask implements Runnable {
    final LeftMenuFragment owner;

    MenuCloseTask(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // slidingMenu is set when the fragment's view is created.
        owner.slidingMenu.showContent(false);
    }
}
