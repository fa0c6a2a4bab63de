/*
 * Holds a host's processor count and threads per processor as given at construction, and derives
 * the total thread count from them.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;

/**
 * The processors of a database host (v$osstat): CPUs and threads per CPU.
 */
public final class DbCpu implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int cpuCount;
    private final int threadsPerCpu;

    public DbCpu(int cpuCount, int threadsPerCpu) {
        this.cpuCount = cpuCount;
        this.threadsPerCpu = threadsPerCpu;
    }

    public int getCpuCount() {
        return cpuCount;
    }

    public int getThreadsPerCpu() {
        return threadsPerCpu;
    }

    /**
     * Multiplies the two counts: 8 CPUs with 2 threads each give 16, and the builder's default of
     * one CPU with one thread gives 1.
     */
    public int getTotalThreads() {
        return cpuCount * threadsPerCpu;
    }
}
