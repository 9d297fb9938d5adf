/*
 * Lets a host activity track which BigViweFragment is in front, so its back key can go to that
 * fragment.
 */
package com.ch999.View.photoView;

/**
 * A host activity that hands its back key to the big image in front.
 */
public interface BackHandledInterface {
    void setSelectedFragment(BigViweFragment fragment);

    void dismssSelectedFragment(BigViweFragment fragment);
}
