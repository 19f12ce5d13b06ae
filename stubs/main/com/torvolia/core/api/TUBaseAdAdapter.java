/* Stand-in for the mediation host's adapter base class: the host program hands the real one in. */
package com.torvolia.core.api;

public abstract class TUBaseAdAdapter {
}
