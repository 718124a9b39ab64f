package m0;

import androidx.room.h_2;

import q0.f_2;

public abstract class EntityInsertionAdapter<T> extends d_2 {
    public EntityInsertionAdapter(h_2 database) {
        super(database);
    }

    protected abstract void bind(f_2 statement, T entity);

    public final void insert(T entity) {
        f_2 statement = a();
        try {
            bind(statement, entity);
            statement.O();
        } finally {
            f(statement);
        }
    }
}
