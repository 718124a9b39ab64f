package ladder;

import app.plc.ladder.LadderUtils;

/** Other name of LadderUtils (same statics). */
public abstract class LadderOps extends LadderUtils {
}
