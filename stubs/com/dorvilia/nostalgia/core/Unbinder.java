// Stand-in for com.dorvilia.nostalgia.core.Unbinder (made-up event library, no registry serves it): undoes one Nostalgia.bind.
package com.dorvilia.nostalgia.core;

public interface Unbinder {

    void unbind();
}
