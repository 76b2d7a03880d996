// Stand-in for Minecraft (the host): a random source over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188500_();
    float m_188501_();
    int m_188503_(int bound);

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public double m_188500_() { return random.nextDouble(); }
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        };
    }
}
