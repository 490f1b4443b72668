// Stand-in of the server's own entity (no registry here serves it): the field that setNoClip sets.
package net.minecraft.server.v1_12_R1;

public class Entity {
	public boolean noclip;
}
