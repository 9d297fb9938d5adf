package com.ch999.jiujibase.aacBase;

/** A screen whose view model reports to it through LiveData observed on its lifecycle. */
public interface BaseAACView {
}
