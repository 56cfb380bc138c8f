/*
 * The Mixin service for a plain JVM, named in META-INF/services: classes and their bytecode come
 * from the woven game's class loader (MixinLauncher), the side is the client (client and server
 * share the process), and the framework's global properties live in a map.
 */
package com.velvavia.blackblades.example.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.ReEntranceLock;

/**
 * One object fills every provider role the framework asks for: the class provider, the bytecode
 * provider and the class tracker are all this instance, while the transformer provider and the
 * audit trail are null.
 */
public class ExampleMixinService implements IMixinService, IClassProvider, IClassBytecodeProvider, IClassTracker,
        IGlobalPropertyService {
    /**
     * Set by MixinLauncher.loader() before MixinBootstrap.init, and it must be set before the
     * framework calls this service, since every class lookup, resource read and loaded check here
     * goes through it.
     */
    static MixinLauncher.WovenClassLoader loader;

    /**
     * A re-entrance lock with a depth of 1, handed to the framework through getReEntranceLock.
     */
    private final ReEntranceLock lock = new ReEntranceLock(1);
    /**
     * A virtual handle returned as the primary container; getMixinContainers adds none, so the
     * mod's config arrives only through Mixins.addConfiguration in MixinLauncher.
     */
    private final IContainerHandle container = new ContainerHandleVirtual("blackblades-example");
    private final Map<String, Object> properties = new HashMap<>();
    /**
     * Stays null until offer receives a factory; transformer() reads it.
     */
    private IMixinTransformerFactory transformerFactory;

    /**
     * Reaches the instance through MixinService.getService(), since the framework creates the
     * service itself; MixinLauncher calls this after moving the environment to DEFAULT and stores
     * the result in the woven loader.
     */
    static IMixinTransformer transformer() {
        return ((ExampleMixinService) MixinService.getService()).transformerFactory.createTransformer();
    }

    // --- the service ---

    @Override
    public String getName() {
        return "BlackBladesExample";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void prepare() {
    }

    @Override
    public MixinEnvironment.Phase getInitialPhase() {
        // Starts at PREINIT; MixinLauncher then moves the environment on to INIT and DEFAULT by
        // reflection.
        return MixinEnvironment.Phase.PREINIT;
    }

    @Override
    public void offer(IMixinInternal internal) {
        // Any other internal the framework offers is ignored.
        if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
    }

    @Override
    public void init() {
    }

    @Override
    public void beginPhase() {
    }

    @Override
    public void checkEnv(Object bootSource) {
    }

    @Override
    public ReEntranceLock getReEntranceLock() {
        return lock;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        // No transformer list is given to the framework; the woven loader calls the mixin
        // transformer itself when it defines a class.
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return container;
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return List.of();
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return loader.getResourceAsStream(name);
    }

    @Override
    public String getSideName() {
        return "CLIENT";
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_8;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_17;
    }

    @Override
    public ILogger getLogger(String name) {
        return new LoggerAdapterJava(name);
    }

    // --- classes and their bytecode, from the woven game's loader ---

    @Override
    public URL[] getClassPath() {
        // An empty class path: classes are found by name through the woven loader, never by
        // scanning URLs.
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        // Loading goes through the woven loader, so the class returned is the transformed game
        // class and not the parent's copy.
        return Class.forName(name, true, loader);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        // Agent classes come from this service's own loader, the woven loader's parent, not from
        // the woven game.
        return Class.forName(name, initialize, ExampleMixinService.class.getClassLoader());
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // Reads the bytes from the woven loader's parent, the same source define uses, so the node
        // is the class as it lies on the class path whatever runTransformers says; for example,
        // a.b.C is read from a/b/C.class.
        try (InputStream in = loader.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            // A missing resource becomes ClassNotFoundException rather than a null node.
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public void registerInvalidClass(String name) {
    }

    @Override
    public boolean isClassLoaded(String name) {
        // Checks the woven loader's own record of loaded classes through findLoadedClass.
        return loader.isLoaded(name);
    }

    @Override
    public String getClassRestrictions(String name) {
        // An empty string places no restriction on any class.
        return "";
    }

    // --- global properties ---

    private record Key(String name) implements IPropertyKey {
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        // Each call makes a fresh record, but records compare by name, so two keys resolved from
        // the same name reach the same map entry.
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        // The cast to Key expects a key made by resolveKey, and any other IPropertyKey throws
        // ClassCastException; the cast to T is unchecked, so a value of the wrong type fails only
        // where the caller uses it.
        return (T) properties.get(((Key) key).name());
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        properties.put(((Key) key).name(), value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        // getOrDefault falls back only when the name is absent; a name stored with a null value
        // returns null.
        return (T) properties.getOrDefault(((Key) key).name(), defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = properties.get(((Key) key).name());
        // Here a stored null also falls back to defaultValue, and any other value becomes text
        // through toString, so a stored Boolean true gives "true".
        return value != null ? value.toString() : defaultValue;
    }
}
