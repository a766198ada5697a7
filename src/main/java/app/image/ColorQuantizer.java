package app.image;

/**
 * Neural-network colour quantizer (NeuQuant): learns a 256-entry colour map
 * from an array of 3-byte pixels.
 */
class ColorQuantizer {

	// four primes near 500 - assume no image has a length so large that it is
	// divisible by all four primes
	protected final int prime1 = 499;

	/**
	 * Four primes near 500; learn() strides through the pixels by three times the first of them
	 * that does not divide pixelCount.
	 */
	protected final int prime2 = 491;

	protected final int prime3 = 487;

	protected final int prime4 = 503;

	/** Index of the last neuron. */
	protected final int maxnetpos = (256 - 1);

	/** Extra fraction bits kept on colour values while learning. */
	protected final int netbiasshift = 4;

	/**
	 * Alpha and radius shrink once every samplepixels / ncycles samples, so learning runs through
	 * 100 decay steps.
	 */
	final int ncycles = 100; // no. of learning cycles

	// defs for freq and bias

	protected final int intbiasshift = 16; // bias for fractions

	protected final int intbias = (((int) 1) << intbiasshift);

	protected final int gammashift = 10;

	protected final int betashift = 10;

	/**
	 * beta is 64 and betagamma is 65536, because gammashift equals betashift.
	 */
	protected final int beta = (intbias >> betashift); /* beta = 1/1024 */

	protected final int betagamma = (intbias << (gammashift - betashift));

	// defs for decreasing radius factor

	protected final int initrad = (256 >> 3); // for 256 cols, radius starts at 32

	protected final int radiusbiasshift = 6;

	protected final int radiusbias = (((int) 1) << radiusbiasshift);

	protected final int alphabiasshift = 10; // alpha starts at 1.0, biased by 10 bits

	protected final int initalpha = (((int) 1) << alphabiasshift);

	// defs for the neighbour weights

	protected final int radbiasshift = 8;

	protected final int radbias = (((int) 1) << radbiasshift);

	protected final int alpharadbshift = (alphabiasshift + radbiasshift);

	protected final int alpharadbias = (((int) 1) << alpharadbshift);

	// Types and Global Variables -------------------------
	/** Specifies the image to be processed. */
	protected byte[] pixels;

	/** Length of the pixel array in bytes. */
	protected int pixelCount;

	/**
	 * Sampling factor; learning uses pixelCount / (3 * samplingFactor) pixels,
	 * so 1 learns from the most pixels.
	 */
	protected int samplingFactor;

	/** Divisor by which alpha decays at every learning step. */
	protected int decayDivisor;

	protected int[][] network; // int[netsize][4]

	protected int[] netIndex = new int[256];

	protected int[] bias = new int[256];

	protected int[] freq = new int[256];

	/**
	 * Indexed up to radius - 1. Radius starts at initrad = 32 and only shrinks, so 32 entries are
	 * enough.
	 */
	protected int[] radiusWeights = new int[32];

	// Initialise network in range (0,0,0) to (255,255,255) and set parameters
	public ColorQuantizer(byte[] pixels, int pixelCount, int samplingFactor) {
		this.pixels = pixels;
		this.pixelCount = pixelCount;
		this.samplingFactor = samplingFactor;
		network = new int[256][];
		for (int i = 0; i < 256; i++) {
			network[i] = new int[4];
			int[] p = network[i];
			// All neurons start on the grey diagonal with netbiasshift fraction bits. For example,
			// i = 128 gives (128 << 12) / 256 = 2048, which is 128 << 4.
			p[0] = p[1] = p[2] = (i << (netbiasshift + 8)) / 256;
			// intbias / 256 = 256, an equal share for each neuron.
			freq[i] = intbias / 256; // 1/netsize
			bias[i] = 0;
		}
	}

	/**
	 * Pulls the neurons within radius of i toward the pixel, less strongly with distance. lo and
	 * hi are exclusive bounds clamped to -1 and 256. Weights carry alpha and radbias, so they are
	 * divided by alpharadbias = 2^18.
	 */
	protected void alterNeighbours(int radius, int i, int b, int g, int r) {
		int lo = i - radius;
		if (lo < -1) {
			lo = -1;
		}
		int hi = i + radius;
		if (hi > 256) {
			hi = 256;
		}
		int j = i + 1;
		int k = i - 1;
		int m = 1;
		while ((j < hi) || (k > lo)) {
			// m starts at 1 because alterSingle already moved the neuron at distance 0.
			int a = radiusWeights[m++];
			int[] p;
			if (j < hi) {
				p = network[j++];
				try {
					p[0] -= (a * (p[0] - b)) / alpharadbias;
					p[1] -= (a * (p[1] - g)) / alpharadbias;
					p[2] -= (a * (p[2] - r)) / alpharadbias;
				} catch (Exception e) {
				}
			}
			if (k > lo) {
				p = network[k--];
				try {
					p[0] -= (a * (p[0] - b)) / alpharadbias;
					p[1] -= (a * (p[1] - g)) / alpharadbias;
					p[2] -= (a * (p[2] - r)) / alpharadbias;
				} catch (Exception e) {
				}
			}
		}
	}

	protected void alterSingle(int alpha, int i, int b, int g, int r) {
		/* alter hit neuron */
		int[] n = network[i];
		// alpha is a fraction of initalpha; 1024 would move the neuron all the way onto the pixel.
		n[0] -= (alpha * (n[0] - b)) / initalpha;
		n[1] -= (alpha * (n[1] - g)) / initalpha;
		n[2] -= (alpha * (n[2] - r)) / initalpha;
	}

	/**
	 * Needs unbiasNetwork and sortNetworkByGreen first. index maps each original neuron number to
	 * its sorted slot, so the map comes out in original order as blue, green, red bytes, matching
	 * what searchNearest returns.
	 */
	public byte[] getColormap() {
		byte[] map = new byte[3 * 256];
		int[] index = new int[256];
		for (int i = 0; i < 256; i++) {
			index[network[i][3]] = i;
		}
		int k = 0;
		for (int i = 0; i < 256; i++) {
			int j = index[i];
			map[k++] = (byte) (network[j][0]);
			map[k++] = (byte) (network[j][1]);
			map[k++] = (byte) (network[j][2]);
		}
		return map;
	}

	/**
	 * Distances are Manhattan in biased units. Every call ages the freq of all neurons by 1/1024
	 * and raises their bias. The plainly closest neuron then gains freq and loses bias, so neurons
	 * that win often do worse later. Returns the neuron with the lowest distance minus bias.
	 */
	protected int findBestNeuron(int b, int g, int r) {
		// finds closest neuron (min dist) and updates freq
		// finds best neuron (min dist-bias) and returns position
		// for frequently chosen neurons, freq[i] is high and bias[i] is negative
		// bias[i] = gamma*((1/netsize)-freq[i])
		int bestd = ~(((int) 1) << 31);
		int bestbiasd = bestd;
		int bestpos = -1;
		int bestbiaspos = bestpos;
		for (int i = 0; i < 256; i++) {
			int[] n = network[i];
			int dist = n[0] - b;
			if (dist < 0) {
				dist = -dist;
			}
			int a = n[1] - g;
			if (a < 0) {
				a = -a;
			}
			dist += a;
			a = n[2] - r;
			if (a < 0) {
				a = -a;
			}
			dist += a;
			if (dist < bestd) {
				bestd = dist;
				bestpos = i;
			}
			// Shifts bias from 16 fraction bits down to the 4 that the colours carry.
			int biasdist = dist - ((bias[i]) >> (intbiasshift - netbiasshift));
			if (biasdist < bestbiasd) {
				bestbiasd = biasdist;
				bestbiaspos = i;
			}
			int betafreq = (freq[i] >> betashift);
			freq[i] -= betafreq;
			bias[i] += (betafreq << gammashift);
		}
		freq[bestpos] += beta;
		bias[bestpos] -= betagamma;
		return (bestbiaspos);
	}

	/**
	 * Selection sort on green that swaps all four fields, so each neuron keeps its colour number
	 * in [3]. netIndex[g] ends at the middle of the run of neurons with green g. Greens with no
	 * neuron point at the first neuron of the next larger green. Green must already be unbiased to
	 * 0..255.
	 */
	public void sortNetworkByGreen() {
		int i, j;
		int[] p1, p2;
		int previouscol = 0, startpos = 0;
		int smallpos, smallval;
		for (i = 0; i < 256; i++) {
			// select the neuron with minimum green value and swap its colour
			p1 = network[i];
			smallval = p1[1];
			smallpos = i;
			for (j = i + 1; j < 256; j++) {
				p2 = network[j];
				if (p2[1] < smallval) {
					smallpos = j;
					smallval = p2[1];
				}
			}
			p2 = network[smallpos];
			if (i != smallpos) { /* swap them */
				j = p2[0];
				p2[0] = p1[0];
				p1[0] = j;
				j = p2[1];
				p2[1] = p1[1];
				p1[1] = j;
				j = p2[2];
				p2[2] = p1[2];
				p1[2] = j;
				j = p2[3];
				p2[3] = p1[3];
				p1[3] = j;
			}
			// smallval entry is now in position i
			if (smallval != previouscol) {
				netIndex[previouscol] = (startpos + i) >> 1;
				for (j = previouscol + 1; j < smallval; j++) {
					netIndex[j] = i;
				}
				previouscol = smallval;
				startpos = i;
			}
		}
		netIndex[previouscol] = (startpos + maxnetpos) >> 1;
		for (j = previouscol + 1; j < 256; j++) {
			netIndex[j] = maxnetpos;
		}
	}

	public void learn() {
		int i;
		int j;
		int b;
		int g;
		int r;
		int radius;
		int rad;
		int alpha;
		int step;
		int delta;
		int samplepixels;
		byte[] p;
		int pix;
		int lim;

		// Images shorter than 3 * 503 bytes are read in full and in order.
		if (pixelCount < 3 * prime4) {
			samplingFactor = 1;
		}
		decayDivisor = 30 + ((samplingFactor - 1) / 3);
		p = pixels;
		pix = 0;
		lim = pixelCount;

		// For 300000 bytes and samplingFactor 10 this gives 10000 samples, decaying every 100.
		samplepixels = pixelCount / (3 * samplingFactor);
		delta = samplepixels / ncycles; /* here's a problem with small images */
		alpha = initalpha;
		radius = initrad * radiusbias;

		rad = radius >> radiusbiasshift;
		for (i = 0; i < rad; i++) {
			radiusWeights[i] = alpha * (((rad * rad - i * i) * radbias) / (rad * rad));
		}

		// A prime stride that does not divide the length spreads the samples across the image and
		// reaches new pixels after each wrap.
		if (pixelCount < 3 * prime4) {
			step = 3;
		} else if ((pixelCount % prime1) != 0) {
			step = 3 * prime1;
		} else if ((pixelCount % prime2) != 0) {
			step = 3 * prime2;
		} else if ((pixelCount % prime3) != 0) {
			step = 3 * prime3;
		} else {
			step = 3 * prime4;
		}

		i = 0;
		while (i < samplepixels) {
			b = (p[pix + 0] & 0xff) << netbiasshift;
			g = (p[pix + 1] & 0xff) << netbiasshift;
			r = (p[pix + 2] & 0xff) << netbiasshift;
			j = findBestNeuron(b, g, r);

			alterSingle(alpha, j, b, g, r);
			if (rad != 0) {
				alterNeighbours(rad, j, b, g, r); /* alter neighbours */
			}

			pix += step;
			if (pix >= lim) {
				pix -= pixelCount;
			}

			i++;
			// Fewer than 100 samples makes delta 0. Decaying on every sample avoids a division by
			// zero.
			if (delta == 0) {
				delta = 1;
			}
			if (i % delta == 0) {
				alpha -= alpha / decayDivisor;
				// After 100 decays the radius is about 2048 * (29/30)^100 ≈ 69. That gives rad =
				// 1, which becomes 0 and ends neighbour updates.
				radius -= radius / 30;
				rad = radius >> radiusbiasshift;
				if (rad <= 1) {
					rad = 0;
				}
				for (j = 0; j < rad; j++) {
					radiusWeights[j] = alpha * (((rad * rad - j * j) * radbias) / (rad * rad));
				}
			}
		}
	}

	/**
	 * Search for BGR values 0..255 (after net is unbiased) and return colour
	 * index
	 */
	public int searchNearest(int b, int g, int r) {
		// Needs unbiasNetwork and sortNetworkByGreen. The search walks outward from netIndex[g].
		// Since neurons are sorted by green, a direction stops once the green gap alone reaches
		// bestd. Returns the original colour number from [3].
		int i;
		int a;
		int minpos = -1;
		// Above the largest possible distance of 3 * 255 = 765, so the first neuron checked always
		// becomes the candidate.
		int bestd = 1000; /* biggest possible dist is 256*3 */
		int[] p;
		i = netIndex[g]; // index on g
		int j = i - 1; // start at netIndex[g] and work outwards

		while ((i < 256) || (j >= 0)) {
			if (i < 256) {
				p = network[i];
				int dist = p[1] - g; // inx key
				if (dist >= bestd) {
					i = 256; // stop iter
				} else {
					i++;
					if (dist < 0) {
						dist = -dist;
					}
					a = p[0] - b;
					if (a < 0) {
						a = -a;
					}
					dist += a;
					if (dist < bestd) {
						a = p[2] - r;
						if (a < 0) {
							a = -a;
						}
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							minpos = p[3];
						}
					}
				}
			}
			if (j >= 0) {
				p = network[j];
				int dist = g - p[1]; // inx key - reverse dif
				if (dist >= bestd) {
					j = -1; // stop iter
				} else {
					j--;
					if (dist < 0) {
						dist = -dist;
					}
					a = p[0] - b;
					if (a < 0) {
						a = -a;
					}
					dist += a;
					if (dist < bestd) {
						a = p[2] - r;
						if (a < 0) {
							a = -a;
						}
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							minpos = p[3];
						}
					}
				}
			}
		}
		return minpos;
	}

	/**
	 * The order matters: unbiasing sets the colour numbers and the 0..255 greens that sorting and
	 * getColormap rely on.
	 */
	public byte[] quantize() {
		learn();
		unbiasNetwork();
		sortNetworkByGreen();
		byte[] colMap = getColormap();

		return colMap;
	}

	public void unbiasNetwork() {
		int i;
		for (i = 0; i < 256; i++) {
			network[i][0] >>= netbiasshift;
			network[i][1] >>= netbiasshift;
			network[i][2] >>= netbiasshift;
			network[i][3] = i; // record colour number
		}
	}
}
