package com.seltanix.view.widget.imagecachev2.uil.core.assist;

/**
 * Order in which waiting loads run. LIFO: last in first out, so the pictures just scrolled to
 * come first.
 */
public enum QueueProcessingType {
    LIFO
}
