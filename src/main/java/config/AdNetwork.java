package config;

import com.garterix.ads.mediation.adapter.MediationAdapter;
import com.garterix.ads.mediation.admob.AdmobAdapter;
import com.garterix.ads.mediation.inhouse.InHouseAdapter;

/**
 * The ad networks that a mediation config can name, each with the adapter that loads its ads.
 */
public enum AdNetwork {
    ADMOB {
        @Override
        public MediationAdapter createAdapter() {
            return new AdmobAdapter();
        }
    },
    INHOUSE {
        @Override
        public MediationAdapter createAdapter() {
            return new InHouseAdapter();
        }
    };

    /** A new adapter for each attempt; the network's SDK state is shared by its initializer. */
    public abstract MediationAdapter createAdapter();
}
