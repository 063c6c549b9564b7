/*
 * Stand-in for androidx.databinding:viewbinding, which the registry does not serve: the interface
 * that every generated *Binding class implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
