package com.seltanix.view.widget.imagecachev2.uil.cache.disc.naming;

/**
 * Names disc-cache files by the MD5 of the picture address; universal-image-loader's generator.
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
