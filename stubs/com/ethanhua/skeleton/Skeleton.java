/*
 * Replacement for the skeleton-screen library (com.ethanhua:skeleton), which no registry here
 * serves: only the members the app calls. A RecyclerView shows placeholder rows of a given layout
 * until hide() puts its real adapter back.
 */
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
