package com.ch999.finance.view;

import androidx.fragment.app.Fragment;

/**
 * The bank-card binding step; the tree names it only (QRCodeFragment's card row, which nothing
 * makes clickable), so it holds no view of its own.
 */
public class BankCardVerfiyFragment extends Fragment {
}
