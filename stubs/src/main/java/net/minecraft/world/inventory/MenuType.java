// Stand-in for Minecraft's MenuType: a registered kind of menu with the factory that builds it.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final Object factory;

    public MenuType(Object factory) {
        this.factory = factory;
    }
}
