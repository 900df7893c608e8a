package com.elbenor.tejia.fragment;

class MenuCloseTask implements Runnable {
    final LeftMenuFragment owner;

    MenuCloseTask(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // slidingMenu must have been set through newInstance before this runs.
        owner.slidingMenu.d(false);
    }
}
