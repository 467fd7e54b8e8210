/*
 * Receives changed canonical address ids; null means any may have changed.
 */
package com.tornenix;

import java.util.List;

public interface CanonicalAddressListener
{
    void onCanonicalAddressesChanged(List<String> addressIds);
}
