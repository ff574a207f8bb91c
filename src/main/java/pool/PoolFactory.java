package pool;

/**
 * Fresco's PoolFactory and, as PoolFactory(int), a libphonenumber metadata source factory; two
 * roles under one name.
 */
public final class PoolFactory {
    public static final PoolFactory instance = new PoolFactory(0);

    public final int kind;

    public PoolFactory(int kind) {
        this.kind = kind;
    }

    public static PoolFactory getInstance() {
        return instance;
    }
}
