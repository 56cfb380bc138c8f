// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): the kind of buffer a model is drawn into.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType GLINT = new RenderType("glint");

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType glint() {
        return GLINT;
    }
}
