/*
 * Posted by MaterialItem.scheduleEffectUpdate through AppUtils2.runOnUiHandler, it builds the
 * owner's animation effect from the draw step's effect data and starts it while the owner is
 * transformed and the type is nonzero; in every other case it stops and drops any existing effect.
 */
package unnamed;

final class EffectApplier implements Runnable {
    private MaterialItem owner;
    EffectApplier(MaterialItem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A missing step, config or effect data leaves the current effect as it is.
        if (this.owner.drawStep != null && this.owner.drawStep.materialConfig != null && this.owner.drawStep.materialConfig.effectData != null) {
            int type = this.owner.drawStep.materialConfig.effectData.type;
            int subType = this.owner.drawStep.materialConfig.effectData.subType;
            float speed = this.owner.drawStep.materialConfig.effectData.speed;
            if (this.owner.transformed && type != 0) {
                // Types 3, 2, 1 and 4 pick rotate, slide, fade and colour-cycle; the new effect
                // then gets the owner as target, the sub-type as style, and the speed.
                if (type == 3) {
                    this.owner.effect = new RotateEffect();
                } else if (type == 2) {
                    this.owner.effect = new SlideEffect();
                } else if (type == 1) {
                    this.owner.effect = new FadeEffect();
                } else if (type == 4) {
                    this.owner.effect = new ColorCycleEffect();
                }

                if (this.owner.effect != null) {
                    this.owner.effect.setTarget(this.owner);
                    this.owner.effect.setStyle(subType);
                    this.owner.effect.setSpeed(speed);
                }

                this.owner.effect.start();
            } else {
                if (this.owner.effect != null) {
                    this.owner.effect.stop();
                }

                this.owner.effect = null;
            }
        }
    }
}
