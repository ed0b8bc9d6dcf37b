package com.mojang.minecraftpe;

import com.norvitro.att.craftbuild.CraftBuild;

/**
 * The game itself, as the come-back reminder opens it.
 */
public class Lrom extends CraftBuild {
}
