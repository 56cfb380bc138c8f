// Stand-in for NeoForge (not served here): changes one reduction of incoming damage.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reductionIn);
}
