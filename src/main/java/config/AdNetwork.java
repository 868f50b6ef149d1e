/*
 * Lists the ad networks a mediation setup can choose from. Each constant overrides createAdapter
 * to build its own adapter class, so adding a network means adding a constant together with its
 * adapter. The enum holds no state of its own.
 */
package config;

import com.garterix.ads.mediation.adapter.MediationAdapter;
import com.garterix.ads.mediation.admob.AdmobAdapter;
import com.garterix.ads.mediation.applovin.AppLovinAdapter;
import com.garterix.ads.mediation.pangle.PangleAdapter;
import com.garterix.ads.mediation.liftoff.LiftoffAdapter;
import com.garterix.ads.mediation.meta.MetaAdapter;
import com.garterix.ads.mediation.ironsource.IronSourceAdapter;
import com.garterix.ads.mediation.mintegral.MintegralAdapter;
import com.garterix.ads.mediation.inhouse.InHouseAdapter;

/**
 * The ad networks that a mediation config can name, each with the adapter that loads its ads.
 */
public enum AdNetwork {
    /**
     * Every call builds a new adapter; the enum caches no instance.
     */
    ADMOB {
        @Override
        public MediationAdapter createAdapter() {
            return new AdmobAdapter();
        }
    },
    APPLOVIN {
        @Override
        public MediationAdapter createAdapter() {
            return new AppLovinAdapter();
        }
    },
    PANGLE {
        @Override
        public MediationAdapter createAdapter() {
            return new PangleAdapter();
        }
    },
    LIFTOFF {
        @Override
        public MediationAdapter createAdapter() {
            return new LiftoffAdapter();
        }
    },
    META {
        @Override
        public MediationAdapter createAdapter() {
            return new MetaAdapter();
        }
    },
    IRONSOURCE {
        @Override
        public MediationAdapter createAdapter() {
            return new IronSourceAdapter();
        }
    },
    MINTEGRAL {
        @Override
        public MediationAdapter createAdapter() {
            return new MintegralAdapter();
        }
    },
    /**
     * The in-house network is picked the same way as the outside ones and gets its own adapter.
     */
    INHOUSE {
        @Override
        public MediationAdapter createAdapter() {
            return new InHouseAdapter();
        }
    };

    /** A new adapter for each attempt; the network's SDK state is shared by its initializer. */
    public abstract MediationAdapter createAdapter();
}
